// Stand-in for the PlaceHolderView library's @Position (not served; see com.mindorks.placeholderview.PlaceHolderView):
// the int field is set to the resolver's adapter position when it is bound.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Position {}
