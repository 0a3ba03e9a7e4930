/*
 * Points at a run of textures inside a Pack by a start position and a length, where length
 * defaults to 1 when only a position is given.
 */
package com.solsadex.game.view.texture;

public class TextureInfo {

	private Pack pack;
	private int position, length;

	/**
	 * @param pack pack containing the texture
	 * @param position texture position in pack
	 * @param length texture length in pack
	 */
	public TextureInfo(Pack pack, int position, int length){
		this.pack = pack;
		this.position = position;
		this.length = length;
	}

	public void setTexture(Pack pack, int position, int length){
		this.pack = pack;
		this.position = position;
		this.length = length;
	}

	public void setTexture(Pack pack, int position){
		this.pack = pack;
		this.position = position;
		length = 1;
	}

	public TextureInfo(Pack pack, int position){
		this(pack, position, 1);
	}

	/**
	 * Leaves pack null, so setTexture must be called before equals, hashCode or toString, which
	 * dereference it.
	 */
	public TextureInfo(){
		
	}
	
	public Pack getPack(){
		return pack;
	}
	
	public int getPosition(){
		return position;
	}
	
	public int getLength(){
		return length;
	}
	
	@Override
	public boolean equals(Object obj){
		if (obj instanceof TextureInfo){
			TextureInfo ti = (TextureInfo)obj;
			if (pack.equals(ti.pack) && position == ti.position && length == ti.length) return true;
		}
		return false;
	}
	
	@Override
	public int hashCode(){
		// Sums the parts, so equal objects get equal hashes; position 2 with length 3 and position
		// 3 with length 2 on the same pack also collide.
		return pack.hashCode() + position + length;
	}

	@Override
	public String toString(){
		return pack.toString() + " position= " + position + ", length= " + length;
	}
	
}
