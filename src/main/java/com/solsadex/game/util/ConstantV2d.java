/*
 * Read-only V2d used for the shared constants in V2d. Its overridden setters and arithmetic
 * methods throw IllegalOperationException instead of changing x and y. The static V2d helpers
 * still work with it because they return new vectors.
 */
package com.solsadex.game.util;

import com.solsadex.game.exception.IllegalOperationException;

public final class ConstantV2d extends V2d{

	/**
	 * Assigns the fields directly, because the overridden setXY throws.
	 */
	public ConstantV2d(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void setX(int x) {
		throw new IllegalOperationException();
	}

	@Override
	public void setY(int y) {
		throw new IllegalOperationException();
	}

	@Override
	public void add(V2d v) {
		throw new IllegalOperationException();
	}

	@Override
	public void sub(V2d v) {
		throw new IllegalOperationException();
	}
	
	@Override
	public void add(int x, int y) {
		throw new IllegalOperationException();
	}

	@Override
	public void div(int c) {
		throw new IllegalOperationException();
	}

	@Override
	public void mul(double c) {
		throw new IllegalOperationException();
	}

	@Override
	public void mul(int c) {
		throw new IllegalOperationException();
	}
	
	@Override
	public void mul(V2d v) {
		throw new IllegalOperationException();
	}

	@Override
	public void setXY(int x, int y) {
		throw new IllegalOperationException();
	}
	
	@Override
	public void setXY(V2d v2d) {
		throw new IllegalOperationException();
	}
	
	
}
