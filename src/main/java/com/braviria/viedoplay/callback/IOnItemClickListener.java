/*
 * Passes an item's URL on either a plain click or a delete click.
 */
package com.braviria.viedoplay.callback;

public interface IOnItemClickListener {

    void onItemClick(String url);

    void onItemDeleteClick(String url);
}
