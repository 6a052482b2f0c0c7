package com.melberen.fmf.logic.path;

import android.graphics.Path;

import com.melberen.fmf.data.DrawableObject;

/**
 * The outline drawn under the board. alpha and scale drive its fade-in.
 */
public class BorderPath extends DrawableObject
{
	private static final long	serialVersionUID	= 4410936227815474541L;

	private final transient Path	path	= new Path();

	/**
	 * Always the same instance, so an offset applied by the caller stays.
	 */
	public Path getPath()
	{
		return path;
	}
}
