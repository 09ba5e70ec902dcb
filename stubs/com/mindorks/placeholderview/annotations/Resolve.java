// Stand-in for the PlaceHolderView library's @Resolve (not served; see com.mindorks.placeholderview.PlaceHolderView):
// the method is called after the resolver's views and position are set.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Resolve {}
