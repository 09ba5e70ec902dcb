// Stand-in for the PlaceHolderView library's @View (not served; see com.mindorks.placeholderview.PlaceHolderView):
// the field is set to the view with this id when the resolver is bound.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface View {
    int value();
}
