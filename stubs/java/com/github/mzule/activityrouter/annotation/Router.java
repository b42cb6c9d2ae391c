// Stand-in for ActivityRouter's @Router annotation (com.github.mzule.activityrouter, not served by any registry): the URL patterns an activity answers.
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注 Activity 能打开的路由，如 "v1/article/news/:id"；映射表 RouterMapping_* 由它生成。
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Router {
    /** 路由格式，":name" 段为参数。 */
    String[] value();

    /** 按 long 传入的参数名。 */
    String[] longParams() default "";
}
