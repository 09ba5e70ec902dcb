// Stand-in for the PlaceHolderView library's @Click (not served; see com.sam.placer.PlaceHolderView):
// the method is called when the view with any of these ids is clicked.
package com.sam.placer.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Click {
    int[] value();
}
