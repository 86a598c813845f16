package com.elbevik.app.library.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: {CurrentPage, TotalPage, List}.
 */
public class PageInfo<T> implements Serializable {

    private int CurrentPage;
    private int TotalPage;
    private List<T> List;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public List<T> getList() {
        return List;
    }

    public boolean hasNextPage() {
        return CurrentPage < TotalPage;
    }
}
