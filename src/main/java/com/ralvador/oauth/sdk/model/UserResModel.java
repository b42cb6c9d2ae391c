package com.ralvador.oauth.sdk.model;

import java.io.Serializable;

public class UserResModel implements Serializable {


}
