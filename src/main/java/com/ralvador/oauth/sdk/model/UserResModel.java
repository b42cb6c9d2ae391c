package com.ralvador.oauth.sdk.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class UserResModel implements Serializable {


}
