package com.alvoro.kit;

public interface LinkURLSPAN {
}
