package com.ralvador.news.ui.base.create;

import com.ralvador.news.entity.ErrorEntity;

import java.util.List;
import java.util.Map;

/**
 * Contract for a create screen: the getters supply the upload request, and the onUpload methods
 * report start, progress, response or error.
 */
public interface ICreateActivityUI {

    /**
     * 获取发布的地址路径
     *
     * @return url
     */
    String getUrl();

    /**
     * 获取传递的参数
     *
     * @return Params
     */
    Map<String, String> getRequestParams();

    /**
     * 获取建贴时提交的图片地址
     *
     * @return picture path
     */
    List<String> getPicturePaths();

    /**
     * 发布开始
     */
    void onUploadStart();

    /**
     * 发布进度
     *
     * @param progress Progress
     */
    void onUploadProgress(int progress);

    /**
     * 发布回调
     *
     * @param response Response
     */
    void onUploadResponse(String response);

    /**
     * 发布错误
     *
     * @param error Error
     */
    void onUploadError(ErrorEntity error);
}
