// Stand-in for the PlaceHolderView library's @Click (not served; see com.mindorks.placeholderview.PlaceHolderView):
// the method is called when the view with any of these ids is clicked.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Click {
    int[] value();
}
