/*
 * Holds a text string with its font size, colour and optional font name, plus the Texture
 * bookkeeping state and a size vector that callers fill in through setSize.
 */
package com.solsadex.game.view.texture;

import com.solsadex.game.util.V2d;

public class TextInfo implements Texture{

	private String text;
	private String font;
	private int fontSize, color;
	public TextInfo(String text, int fontSize, int color, String font){
		this.text = text;
		this.fontSize = fontSize;
		this.color = color;
		this.font = font;
	}
	/**
	 * Leaves font null, so getFont returns null for text built this way.
	 */
	public TextInfo(String text, int fontSize, int color){
		this.text = text;
		this.fontSize = fontSize;
		this.color = color;
	}
	public String getText(){
		return text;
	}
	public String getFont(){
		return font;
	}
	@Override
	public void setPrivateData(int data) {
		privateData = data;
	}
	@Override
	public int getPrivateData() {
		return privateData;
	}
	@Override
	public void setLastUseTime(long currentTime) {
		lastUseTime = currentTime;
	}
	@Override
	public long getLastUseTime() {
		return lastUseTime;
	}
	@Override
	public boolean isLoaded() {
		return loaded;
	}
	@Override
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	private int privateData = 0;
	private long lastUseTime = -1;
	private boolean loaded = false;
	/**
	 * Starts as a fresh V2d and is updated in place by setSize, so a reference taken from getSize
	 * sees later changes.
	 */
	private V2d size = new V2d();
	public V2d getSize(){
		return size;
	}
	public int getColor(){
		return color;
	}
	public void setSize(int bw, int bh){
		size.setXY(bw, bh);
	}
	public int getFontSize(){
		return fontSize;
	}
}
