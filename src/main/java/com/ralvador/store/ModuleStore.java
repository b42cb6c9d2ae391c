package com.ralvador.store;

public class ModuleStore {
}
