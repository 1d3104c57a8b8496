/*
 * Caches the four views of one comment row so CommentAdapter can rebind recycled rows without
 * looking them up again.
 */
package com.evmevik.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CommentViewHolder {
	final CommentAdapter adapter;

	public TextView phoneView;
	public TextView timeView;
	public TextView contentView;
	public ImageView levelIcon;
	
	public CommentViewHolder(CommentAdapter adapter) {
		this.adapter = adapter;
	}
	
}
