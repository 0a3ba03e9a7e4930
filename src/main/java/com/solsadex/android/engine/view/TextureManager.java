/*
 * Builds and caches OpenGL textures of three kinds: sprite packs decoded from asset images, text
 * rendered onto a transparent bitmap, and big map tiles painted onto one shared offscreen bitmap
 * from ground, terrain and sub-tile bitmaps. getId is the single entry point; it evicts the least
 * recently used GL textures when too many are loaded, then dispatches on the texture's type.
 * setCurrentTime supplies the timestamp getId stamps on each use, and that timestamp drives
 * eviction order. Decoded source bitmaps are kept in three maps and trimmed by age in the same
 * way. setBigTileSize must run before any big tile is loaded, since it creates the shared canvas.
 */
package com.solsadex.android.engine.view;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;
import android.os.Debug;
import android.text.TextPaint;

import com.solsadex.android.engine.EngineStatics;
import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.game.GS;
import com.solsadex.game.model.BigTile;
import com.solsadex.game.model.Tile;
import com.solsadex.game.util.L;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextInfo;
import com.solsadex.game.view.texture.Texture;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class TextureManager {

	/**
	 * Static and mutable: a failed tile upload switches its format to RGB_565, and that choice
	 * then applies to all later tile and ground decodes in every instance.
	 */
	private static BitmapFactory.Options BITMAP_OPTIONS = new BitmapFactory.Options();
	static {
		BITMAP_OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_4444;
	}
	private static BitmapFactory.Options TEXT_BITMAP_OPTIONS = new BitmapFactory.Options();
	static {
		TEXT_BITMAP_OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_4444;
	}

	/**
	 * One-slot scratch array reused for every glGenTextures and glDeleteTextures call, so those
	 * calls work on one texture name at a time.
	 */
	private final int[] textureIds = new int[1];
	private final ArrayList<Texture> loadedTextures = new ArrayList<Texture>();
	/**
	 * Scratch crop rectangle (x, y, width, height) passed to glTexParameteriv after each big-tile
	 * upload.
	 */
	private final int[] cropWorkspace = new int[4];
	/**
	 * Source bitmaps are keyed by terrain id, ground type, and terrain id * 100 + subtype. Each
	 * BitmapResource keeps its own map and key so eviction can remove it.
	 */
	private final HashMap<Integer, BitmapResource> tileBitmaps = new HashMap<Integer, BitmapResource>();
	private final HashMap<Integer, BitmapResource> groundBitmaps = new HashMap<Integer, BitmapResource>();
	private final HashMap<Integer, BitmapResource> tileSubBitmaps = new HashMap<Integer, BitmapResource>();
	private FilesManagerImpl fileManager;
	private AssetManager assetManager;
	private long currentFrameTime;
	private int bigTileSize;
	private Bitmap bitmap;
	private Canvas canvas;
	private Paint paint;

	public TextureManager(FilesManagerImpl fileManager, AssetManager assetManager) {
		this.fileManager = fileManager;
		this.assetManager = assetManager;
	}

	public void release() {
		fileManager = null;

		clearTextures();
	}

	/**
	 * Marks every loaded texture as unloaded with a zero name, so the next getId call loads it
	 * again. It also recycles and forgets every cached source bitmap.
	 */
	public void clearTextures() {
		for (Texture resource : loadedTextures) {
			resource.setPrivateData(0);
			resource.setLoaded(false);
		}

		loadedTextures.clear();
		for (BitmapResource bitmapRes : tileSubBitmaps.values()) {
			bitmapRes.getBitmap().recycle();
		}
		for (BitmapResource bitmapRes : tileBitmaps.values()) {
			bitmapRes.getBitmap().recycle();
		}
		for (BitmapResource bitmapRes : groundBitmaps.values()) {
			bitmapRes.getBitmap().recycle();
		}
		tileBitmaps.clear();
		groundBitmaps.clear();
		tileSubBitmaps.clear();
		System.gc();
	}

	/**
	 * The shared bitmap is rebuilt at the new size, so any tile drawn afterwards uses bigTileSize
	 * by bigTileSize pixels.
	 */
	void setBigTileSize(int bigTileSize) {
		this.bigTileSize = bigTileSize;
		recreateBitmap();
	}

	private void recreateBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			System.gc();
		}
		bitmap = Bitmap.createBitmap(bigTileSize, bigTileSize, BITMAP_OPTIONS.inPreferredConfig);
		canvas = new Canvas(bitmap);
		paint = new Paint();
	}

	/**
	 * A loaded texture returns its stored GL name. Otherwise, once the list holds more than
	 * MAX_LOADED_RESOURCES, the oldest UNLOADING_TEXTURES_COUNT entries by last use time are
	 * deleted first. Any texture that is neither a Pack nor a TextInfo is treated as a BigTile.
	 */
	public int getId(GL10 gl, Texture texture) {
		int id = texture.getPrivateData();

		if (!texture.isLoaded()) {
			if (loadedTextures.size() > EngineStatics.MAX_LOADED_RESOURCES) {
				Collections.sort(loadedTextures, new TextureUsedTimeComparator());
				for (int i = 0; i < EngineStatics.UNLOADING_TEXTURES_COUNT; i++) {
					unloadTexture(gl, loadedTextures.remove(0));
				}
			}
			if (texture instanceof Pack) {
				id = loadTexturePack(gl, (Pack) texture);
			} else if (texture instanceof TextInfo) {
				id = loadText(gl, (TextInfo) texture);
			} else {
				id = loadTileTexture(gl, (BigTile) texture);
			}
		}

		texture.setLastUseTime(currentFrameTime);
		return id;
	}

	private int loadText(GL10 gl, TextInfo texture) {
		int fontSize = texture.getFontSize();
		TextPaint textPaint = new TextPaint();
		if (texture.getFont() != null) {
			textPaint.setTypeface(Typeface.createFromAsset(assetManager, texture.getFont()));
		}
		textPaint.setTextSize(fontSize);
		textPaint.setAntiAlias(true);
		textPaint.setColor(texture.getColor());
		// Line height is the font's ascent-to-descent span plus 2 pixels of spacing. Each line's
		// baseline sits one full line height lower than the previous one.
		float yOffsetFactor = textPaint.descent() - textPaint.ascent() + 2;
		String[] lines = texture.getText().split("\n");
		int texWidth = 0;
		float texHeight = 0;
		for (int i = 0; i < lines.length; i++) {
			int width = (int) textPaint.measureText(lines[i]);
			if (width > texWidth) {
				texWidth = width;
			}
			texHeight += yOffsetFactor;
		}
		// Both dimensions are rounded up to a power of two, with a minimum of 32. For example, a
		// widest line of 70 pixels gives 32, then 64, then 128.
		int w = 32;
		while (w < texWidth) {
			w *= 2;
		}
		texWidth = w;
		int h = 32;
		while (h < texHeight) {
			h *= 2;
		}
		texHeight = h;
		Bitmap bitmap = Bitmap.createBitmap(texWidth, (int) texHeight, TEXT_BITMAP_OPTIONS.inPreferredConfig);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
		float yoff = yOffsetFactor;
		for (int i = 0; i < lines.length; i++) {
			canvas.drawText(lines[i], 0, yoff, textPaint);
			yoff += yOffsetFactor;
		}
		// The texture records the padded power-of-two size, not the measured text size.
		texture.setSize(texWidth, (int) texHeight);
		gl.glGenTextures(1, textureIds, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		loadedTextures.add(texture);
		texture.setPrivateData(textureIds[0]);
		texture.setLoaded(true);
		bitmap.recycle();
		return textureIds[0];
	}

	/**
	 * Copies the name into the scratch array before clearing it, because glDeleteTextures reads
	 * the name from that array.
	 */
	private void unloadTexture(GL10 gl, Texture resource) {
		textureIds[0] = resource.getPrivateData();
		resource.setPrivateData(0);
		resource.setLoaded(false);
		gl.glDeleteTextures(1, textureIds, 0);
	}

	private int loadTileTexture(GL10 gl, BigTile bigTile) {
		// After release() there is no file access, so 0 is returned and the tile stays unloaded.
		if (fileManager == null) {
			return 0;
		}
		L.d(this, "loadTileTexture");
		// Trims the bitmap caches before decoding, and again after each tile, so the cache count
		// stays near MAX_LOADED_BITMAPS during a long draw.
		unloadBitmaps();
		long startTime = System.currentTimeMillis();
		int groundType = bigTile.getGroundType();
		BitmapResource groundBitmap = groundBitmaps.get(groundType);
		if (groundBitmap == null) {
			String groundTexturePath = "textures/grounds/" + groundType + ".jpg";
			InputStream is = fileManager.openAssetsInputStream(groundTexturePath);
			groundBitmap = new BitmapResource(BitmapFactory.decodeStream(is, null, BITMAP_OPTIONS), groundBitmaps, groundType);
			close(is);
			groundBitmaps.put(groundType, groundBitmap);
		}
		groundBitmap.setLastUseTime(startTime);
		// The ground image is tiled from the top-left corner until it covers the whole square.
		// Copies at the right and bottom edges are clipped by the canvas.
		for (int x = 0; x < bigTileSize; x += groundBitmap.getBitmap().getWidth()) {
			for (int y = 0; y < bigTileSize; y += groundBitmap.getBitmap().getHeight()) {
				canvas.drawBitmap(groundBitmap.getBitmap(), x, y, paint);
			}
		}
		ArrayList<Tile> tiles = bigTile.getTiles();
		for (int i = 0; i < tiles.size(); i++) {
			Tile tile = tiles.get(i);
			// Cache key for a sub-tile image: terrain 3 with subtype 2 gives 302.
			int idx = tile.getTerrain().getId() * 100 + tile.getSubtype();
			BitmapResource subBitmap = tileSubBitmaps.get(idx);
			if (subBitmap == null) {
				BitmapResource tileBitmap = tileBitmaps.get(tile.getTerrain().getId());
				if (tileBitmap == null) {
					String tilesTexturePath = "textures/tiles/" + tile.getTerrain().getId() + ".png";
					InputStream is = fileManager.openAssetsInputStream(tilesTexturePath);
					tileBitmap = new BitmapResource(BitmapFactory.decodeStream(is, null, BITMAP_OPTIONS), tileBitmaps, tile.getTerrain().getId());
					close(is);
					tileBitmaps.put(tile.getTerrain().getId(), tileBitmap);
				}
				int sizeX = tile.getTerrain().getSize().getX() * EngineStatics.TILE_SIZE;
				int sizeY = tile.getTerrain().getSize().getY() * EngineStatics.TILE_SIZE;
				tileBitmap.setLastUseTime(startTime);
				// The terrain image is a horizontal strip of equal-sized variants. Subtype n is
				// cut from x = n * sizeX, starting at row 0.
				subBitmap = new BitmapResource(Bitmap.createBitmap(tileBitmap.getBitmap(), tile.getSubtype() * sizeX, 0, sizeX, sizeY), tileSubBitmaps,
						idx);
				tileSubBitmaps.put(idx, subBitmap);
			}
			int offset = 0;
			int x = tile.getPosition().getX() * EngineStatics.TILE_SIZE;
			int y = tile.getPosition().getY() * EngineStatics.TILE_SIZE;
			float left = x - offset;
			// Tile positions count up from the bottom, but canvas y counts down. With bigTileSize
			// 256, TILE_SIZE 32, y = 1 and a terrain one tile high, top = 256 - 32 - 32 = 192.
			float top = bigTileSize - y - tile.getTerrain().getSize().getY() * EngineStatics.TILE_SIZE - offset;
			if (tile.getTransformation() > 0) {
				canvas.save();
				int sizeX = tile.getTerrain().getSize().getX() * EngineStatics.TILE_SIZE / 2;
				int sizeY = tile.getTerrain().getSize().getY() * EngineStatics.TILE_SIZE / 2;
				// Transformation 4 mirrors left-right and 5 mirrors top-bottom. Any other positive
				// value rotates by value * 90 degrees. All three pivot on the tile's centre, and
				// save/restore keeps the change to this tile only.
				if (tile.getTransformation() == 4) {
					canvas.scale(-1, 1, sizeX + left, sizeY + top);
				} else if (tile.getTransformation() == 5) {
					canvas.scale(1, -1, sizeX + left, sizeY + top);
				} else {
					canvas.rotate(tile.getTransformation() * 90, sizeX + left, sizeY + top);
				}
			}
			subBitmap.setLastUseTime(startTime);
			canvas.drawBitmap(subBitmap.getBitmap(), left, top, paint);
			if (tile.getTransformation() > 0) {
				canvas.restore();
			}
			// Safe here because this tile's sub-bitmap has already been drawn; an evicted bitmap
			// is simply decoded or cut again when next needed.
			unloadBitmaps();
		}

		gl.glGenTextures(1, textureIds, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

		// The crop rectangle starts at the bottom row and has a negative height, so the
		// draw-texture extension samples the image flipped vertically.
		cropWorkspace[0] = 0;
		cropWorkspace[1] = bigTileSize;
		cropWorkspace[2] = bigTileSize;
		cropWorkspace[3] = -bigTileSize;

		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropWorkspace, 0);
		// Only the last GL error is checked, so a failure in any of the calls above takes the
		// retry or failure branch.
		int errorCode = gl.glGetError();
		if (errorCode == GL10.GL_NO_ERROR) {
			if (GS.DEBUG) {
				L.d(this, "loaded bitmaps=" + getLoadedBitmapsCount());
				L.d(this, "loaded textures=" + loadedTextures.size());
			}
			loadedTextures.add(bigTile);
			bigTile.setPrivateData(textureIds[0]);
			bigTile.setLoaded(true);
			return textureIds[0];
		} else if (BITMAP_OPTIONS.inPreferredConfig == Bitmap.Config.ARGB_4444) {
			// retry once with a less memory-hungry bitmap format
			gl.glDeleteTextures(1, textureIds, 0);
			// After the switch, a second failure no longer matches ARGB_4444 and falls to the
			// final branch, so the retry happens at most once.
			BITMAP_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
			showGlError(errorCode, false);
			return loadTileTexture(gl, bigTile);
		} else {
			gl.glDeleteTextures(1, textureIds, 0);
			showGlError(errorCode, true);
			return 0;
		}
	}

	private static void close(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
			// nothing was left to read
		}
	}

	private void unloadBitmaps() {
		unloadBitmaps(false);
	}

	/**
	 * Entries are sorted oldest first. unloadAll removes 10; otherwise UNLOADING_BITMAPS_COUNT are
	 * removed. If that exceeds the cache size, half is removed instead: 6 cached bitmaps with
	 * unloadAll gives 3.
	 */
	private void unloadBitmaps(boolean unloadAll) {
		int loadedBitmapsCount = tileBitmaps.size() + groundBitmaps.size() + tileSubBitmaps.size();
		if (unloadAll || loadedBitmapsCount > EngineStatics.MAX_LOADED_BITMAPS) {
			ArrayList<BitmapResource> bitmaps = new ArrayList<BitmapResource>(loadedBitmapsCount);
			bitmaps.addAll(tileBitmaps.values());
			bitmaps.addAll(groundBitmaps.values());
			bitmaps.addAll(tileSubBitmaps.values());
			Collections.sort(bitmaps, new TextureUsedTimeComparator());
			int unloadCount = unloadAll ? 10 : EngineStatics.UNLOADING_BITMAPS_COUNT;
			if (unloadCount > bitmaps.size()) {
				unloadCount = bitmaps.size() / 2;
			}
			for (int i = 0; i < unloadCount; i++) {
				BitmapResource bitmap = bitmaps.remove(0);
				bitmap.getParent().remove(bitmap.getId());
				bitmap.getBitmap().recycle();
			}
			System.gc();
		}
	}

	private int loadTexturePack(GL10 gl, Pack pack) {
		if (fileManager == null) {
			return 0;
		}
		String texturePath = "textures/" + pack.getName() + ".png";
		InputStream is = fileManager.openAssetsInputStream(texturePath);
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		close(is);

		// read sprites number from width by image size
		if (bitmap.getWidth() % pack.getSize().getX() != 0) {
			int spritesNumber = bitmap.getWidth() / pack.getSize().getX();
			pack.setWidth(pack.getSize().getX() * spritesNumber);
		} else {
			pack.setWidth(bitmap.getWidth());
		}

		gl.glGenTextures(1, textureIds, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		// The bitmap is recycled before the error check. On failure the texture name is deleted
		// and 0 is returned without marking the pack loaded, so the next getId call tries again.
		int errorCode = gl.glGetError();

		if (errorCode != GL10.GL_NO_ERROR) {
			gl.glDeleteTextures(1, textureIds, 0);
			showGlError(errorCode, true);
			return 0;
		} else {
			loadedTextures.add(pack);
			if (GS.DEBUG) {
				L.d(this, "loaded textures=" + loadedTextures.size() + " memory heap size : " + Debug.getNativeHeapSize() + " memory free size : "
						+ Debug.getNativeHeapFreeSize());
			}
			pack.setPrivateData(textureIds[0]);
			pack.setLoaded(true);
			return textureIds[0];
		}
	}

	private void showGlError(int errorCode, boolean fatalError) {
		String errorName;
		if (errorCode == GL10.GL_INVALID_ENUM) {
			errorName = "GL_INVALID_ENUM";
		} else if (errorCode == GL10.GL_INVALID_VALUE) {
			errorName = "GL_INVALID_VALUE";
		} else if (errorCode == GL10.GL_INVALID_OPERATION) {
			errorName = "GL_INVALID_OPERATION";
		} else if (errorCode == GL10.GL_STACK_OVERFLOW) {
			errorName = "GL_STACK_OVERFLOW";
		} else if (errorCode == GL10.GL_STACK_UNDERFLOW) {
			errorName = "GL_STACK_UNDERFLOW";
		} else if (errorCode == GL10.GL_OUT_OF_MEMORY) {
			errorName = "GL_OUT_OF_MEMORY";
		} else {
			errorName = "unknown";
		}
		L.error(this, "OpenGL errorName = " + errorName);
	}

	/**
	 * Set once per frame before getId calls; textures used in the same frame get equal timestamps.
	 */
	public void setCurrentTime(long currentTime) {
		this.currentFrameTime = currentTime;
	}

	private int getLoadedBitmapsCount() {
		return tileBitmaps.size() + groundBitmaps.size() + tileSubBitmaps.size();
	}

	public void onLowMemory() {
		unloadBitmaps(true);
	}
}
