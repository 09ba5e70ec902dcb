// Stand-in for the sampermissionutils AfterPermissionGranted annotation (the library is not served
// here): marks the method to run again once the permissions of that request code are granted.
package com.sampermissionutils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
