/*
 * Marks methods, constructors and types with no runtime effect: with SOURCE retention the compiler
 * discards it, so reflection never sees it.
 */
package cn.teldero.livesdk.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited @Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
public @interface UiInitialize {

}
