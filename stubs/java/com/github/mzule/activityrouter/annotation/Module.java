// Stand-in for ActivityRouter's @Module annotation (com.github.mzule.activityrouter, not served by any registry): names the module whose RouterMapping_<name> holds its routes.
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 模块名，对应映射表 RouterMapping_&lt;模块名&gt;。
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Module {
    String value();
}
