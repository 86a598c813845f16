package com.elbevik.app.library.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: {CurrentPage, TotalPage, TotalItemCount, List}; TotalItemCount counts the items
 * of all pages.
 */
public class PageInfo<T> implements Serializable {

    private int CurrentPage;
    private int TotalPage;
    private int TotalItemCount;
    private List<T> List;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public int getTotalItemCount() {
        return TotalItemCount;
    }

    public List<T> getList() {
        return List;
    }

    public void setList(List<T> list) {
        List = list;
    }

    public boolean hasNextPage() {
        return CurrentPage < TotalPage;
    }
}
