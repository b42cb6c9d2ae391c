/*
 * Builds presenters from the class named in a type's @CreatePresenter annotation. create() reads
 * the annotation once and yields no factory when it is absent; createMvpPresenter() then creates a
 * new instance reflectively on each call.
 */
package com.ralvador.mvpframework.factory;

import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.IMvpView;
import com.alvoro.core.Logger2;

/**
 * <p>
 * ----MvpPresenter工厂基本实现类----
 * 根据{@link CreatePresenter} 注解中的Class属性生成一个Presenter实例
 */

public class PresenterMvpFactoryImpl<V extends IMvpView,P extends BasePresenter<V>> implements IPresenterMvpFactory<V,P> {

    private final Class<P> presenterClass;

    @Override
    public P createMvpPresenter() {
        try{
            if (presenterClass != null){
                // newInstance needs an accessible no-argument constructor; any failure lands in
                // the catch below.
                return presenterClass.newInstance();
            }
        }catch (Exception e){
            Logger2.error("PresenterMvpFactoryImpl","Presenter创建失败!，检查是否声明了@CreatePresenter(xx.class)注解");
        }
        // Reached both on failure and when no class is set, so callers must handle null.
        return null;
    }

    private PresenterMvpFactoryImpl(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    /**
     * 提供此类的工厂方法，获取注解中的Clazz，没有就为空，有就绑定
     */
    public static  <V extends IMvpView,P extends BasePresenter<V>>  PresenterMvpFactoryImpl<V,P> create(Class<?> clazz){
        CreatePresenter inject = clazz.getAnnotation(CreatePresenter.class);
        // Unchecked cast: the annotation's class is trusted to match P, and a mismatch only shows
        // up when the presenter is used.
        Class<P> presenterClass = inject != null ? (Class<P>) inject.value() : null;
        return presenterClass == null ? null : new PresenterMvpFactoryImpl<V, P>(presenterClass);
    }
}
