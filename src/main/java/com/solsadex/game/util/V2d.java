/*
 * Mutable two-dimensional integer vector with shared constant instances. The static methods return
 * new vectors, while the instance methods change this vector in place. The constants are
 * ConstantV2d instances, so the overridden mutators throw on them.
 */
package com.solsadex.game.util;

public class V2d {
	/**
	 * Shared instances; being ConstantV2d, they reject the mutators that ConstantV2d overrides.
	 */
	public final static V2d V32 = new ConstantV2d(32, 32);
	public final static V2d V64 = new ConstantV2d(64, 64);
	public final static V2d V85 = new ConstantV2d(85, 85);
	public final static V2d V128 = new ConstantV2d(128, 128);
	public final static V2d V192 = new ConstantV2d(192, 192);
	public final static V2d V256 = new ConstantV2d(256, 256);
	public final static V2d V0 = new ConstantV2d(0, 0);
	public final static V2d V1 = new ConstantV2d(1, 1);
	public final static V2d V2 = new ConstantV2d(2, 2);
	
	protected int x = 0;
	protected int y = 0;
	
	public V2d(){
		
	}
	
	public V2d(int n){
		x = n;
		y = n;
	}
	
	public V2d(int x, int y){
		this.x = x;
		this.y = y;
	}
	
	public V2d(V2d src){
		this.x = src.x;
		this.y = src.y;
	}
	
	public static V2d add(V2d a, V2d b){
		return new V2d(a.x + b.x, a.y + b.y);
	}
	
	public static V2d add(V2d a, int x, int y){
		return new V2d(a.x + x, a.y + y);
	}
	
	public static V2d sub(V2d a, V2d b){
		return new V2d(a.x - b.x, a.y - b.y);
	}
	
	/**
	 * Divides each axis separately with integer division, truncating toward zero; a zero component
	 * in b throws ArithmeticException.
	 */
	public static V2d div(V2d a, V2d b){
		return new V2d(a.x / b.x, a.y / b.y);
	}
	
	public static V2d div(V2d v, int c){
		return new V2d(v.x / c, v.y / c);
	}
	
	public static V2d mul(V2d v, int c){
		return new V2d(v.x * c, v.y * c);
	}
	
	public static V2d add(V2d v, int c){
		return new V2d(v.x + c, v.y + c);
	}
	
	public static V2d sub(V2d v, int c){
		return new V2d(v.x - c, v.y - c);
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getX() {
		return x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getY() {
		return y;
	}
	
	public void add(V2d v){
		x += v.x;
		y += v.y;
	}
	
	public void add(int x, int y){
		this.x += x;
		this.y += y;
	}
	
	
	public void sub(V2d v){
		x -= v.x;
		y -= v.y;
	}
	
	public void mul(V2d v){
		x *= v.x;
		y *= v.y;
	}
	
	public void mul(int c){
		x *= c;
		y *= c;
	}
	
	/**
	 * The compound assignment casts back to int, so results truncate: (3,5) times 0.5 becomes
	 * (1,2).
	 */
	public void mul(double c){
		x *= c;
		y *= c;
	}
	
	/**
	 * Integer division on both axes; c equal to 0 throws ArithmeticException.
	 */
	public void div(int c){
		x /= c;
		y /= c;
	}
	
	public void sub(int c){
		x -= c;
		y -= c;
	}
	
	public void add(int c){
		x += c;
		y += c;
	}
	
	public double vectorLength(){
		return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
	}
	
	public void setXY(V2d v2d){
		this.x = v2d.x;
		this.y = v2d.y;
	}
	
	public void setXY(int x, int y){
		this.x = x;
		this.y = y;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Accepts any V2d subclass, so ConstantV2d(1,1) equals new V2d(1,1).
		if(obj instanceof V2d){
			V2d v2d = (V2d) obj;
			if(x == v2d.getX() && y == v2d.getY()){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Equal vectors get equal hashes, but different vectors can collide: (0,10000) and (1,0)
		// both hash to 10000.
		return x * 10000 + y;
	}

	@Override
	public String toString() {
		return "("+x+","+y+")";
	}

	/**
	 * Gives the same result as vectorLength.
	 */
	public double length() {
		return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
	}
	
	
	
}
