/*
 * A runtime-retained, class-level annotation that names the presenter class to build. @Inherited
 * lets a subclass of an annotated activity or fragment use its parent's choice.
 */
package com.ralvador.mvpframework.factory;

import com.ralvador.mvpframework.presenter.BasePresenter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在View（Activity/Fragment）上，声明要创建的Presenter类，运行时由PresenterMvpFactoryImpl读取
 */
@Inherited
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CreatePresenter {
    Class<? extends BasePresenter> value();
}
