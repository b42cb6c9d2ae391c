// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (com.chad.library, not served by any registry): a row that names its view type.
package com.chad.library.adapter.base.entity;

/**
 * 多类型列表的一行，返回它的类型。
 */
public interface MultiItemEntity {
    int getItemType();
}
