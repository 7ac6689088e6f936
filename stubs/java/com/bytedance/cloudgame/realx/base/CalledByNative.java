// Stand-in for the realx media library's CalledByNative annotation (not on Maven Central): marks
// Java members that native code calls, so they are kept by name.
package com.bytedance.cloudgame.realx.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface CalledByNative {
}
