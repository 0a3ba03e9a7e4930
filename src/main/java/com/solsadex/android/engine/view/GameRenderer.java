/*
 * Draws each frame with OpenGL ES 1.x and the draw-texture extension: first the visible tiles of a
 * background, then a tree of Playable objects. onDrawFrame runs in a fixed order: the stop check,
 * a clear, any pending texture trim, the registered Executable, a recursive position update, then
 * drawing. Textures are turned into GL ids through TextureManager. Two flags link other threads to
 * the render thread: freeMemory defers a low-memory trim to the next frame, and forceStop lets
 * stop() wait until a frame acknowledges it.
 */
package com.solsadex.android.engine.view;

import android.content.res.AssetManager;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.game.model.BigTile;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.task.Executable;
import com.solsadex.game.util.L;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.Texture;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GameRenderer implements GLSurfaceView2.Renderer {

	/**
	 * Reused crop rectangle {x, y, width, height}, so no array is allocated per sprite.
	 */
	final int[] cropWorkspace = new int[4];

	private Playable playable;
	private TiledBackground tiledBackground;
	private Executable executable;
	private TextureManager textureManager;
	/**
	 * Scratch vector that drawModel overwrites with each sprite's screen position.
	 */
	private V2d position = new V2d();
	
	/**
	 * Volatile because onLowMemory sets it on another thread while onDrawFrame reads it.
	 */
	private volatile boolean freeMemory = false;
	/**
	 * Read and written only while holding this object's monitor, which stop() also uses to wait.
	 */
	private boolean forceStop = false;

	public GameRenderer(FilesManagerImpl fileManager, AssetManager assets) {
		textureManager = new TextureManager(fileManager, assets);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl.glShadeModel(GL10.GL_FLAT);

		// Flat 2D drawing: no depth test, so a later draw covers an earlier one, and alpha
		// blending gives transparency.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_LIGHTING);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnable(GL10.GL_TEXTURE_2D);

		// GL_REPLACE draws texels as they are, ignoring the current color.
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_REPLACE);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Maps GL units to pixels with the origin at the bottom left; for w=480, h=800, (480,800)
		// is the top-right corner.
		gl.glOrthof(0.0F, w, 0.0F, h, 0.0F, 1.0F);
		gl.glClearColor(0, 0, 0, 1);
	}

	@Override
	public void onSurfaceLost() {
		if (textureManager != null) {
			textureManager.clearTextures();
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (this) {
			if (forceStop) {
				// Wakes the thread blocked in stop(); no drawing is done once stopping.
				notify();
				return;
			}
		}

		long actualTime = System.currentTimeMillis();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);

		// The trim is deferred to this point so it runs on the render thread, between frames.
		if(freeMemory) {
			textureManager.onLowMemory();
			freeMemory = false;
		}
		
		if (executable != null) {
			executable.execute();
		}
		
		if (textureManager != null) {
			// Positions are updated before anything is drawn, and the time is handed to the
			// texture manager before any getId call in this frame.
			try {
				update(gl, playable);
				tiledBackground.update();
				textureManager.setCurrentTime(actualTime);
				draw(gl, tiledBackground);
				draw(gl, playable, null);
			} catch (NullPointerException e) {
				
			}
		}
	}

	/**
	 * Draws only the visible big tiles, each as a square of getBigTileSize pixels; a tile whose
	 * texture is not loaded is left out of this frame.
	 */
	private void draw(GL10 gl, TiledBackground tiledBackground) {
		if (tiledBackground != null) {
			ArrayList<BigTile> bigTiles = tiledBackground.getVisibleBigTiles();
			for (int i = 0; i < bigTiles.size(); ++i) {
				BigTile bigTile = bigTiles.get(i);
				int textureId = textureManager.getId(gl, bigTile);
				if (bigTile.isLoaded()) {
					gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
					((GL11Ext) gl).glDrawTexfOES(bigTile.getPosition().getX(), bigTile
							.getPosition().getY(), 0,
							tiledBackground.getBigTileSize(), tiledBackground
									.getBigTileSize());
				}
			}
		}
	}

	/**
	 * Recursive. drawParentFirst decides whether the parent is drawn under its children (drawn
	 * first) or over them (drawn last). Each child gets the parent's sprite model for relative
	 * positioning.
	 */
	private void draw(GL10 gl, Playable playable, SpriteModel parentSpriteModel) {
		if (playable != null) {

			if (playable.drawParentFirst()) {
				drawModel(gl, playable.getSpriteModel(), parentSpriteModel);

				ArrayList<Playable> containedObjectList = playable.getContainedPlayables();
				if (containedObjectList != null) {
					for (int i = 0; i < containedObjectList.size(); ++i) {
						draw(gl, containedObjectList.get(i), playable.getSpriteModel());
					}
				}
			}
			else {
				ArrayList<Playable> containedObjectList = playable.getContainedPlayables();

				if (containedObjectList != null) {
					for (int i = 0; i < containedObjectList.size(); ++i) {
						draw(gl, containedObjectList.get(i), playable
								.getSpriteModel());
					}
				}
				drawModel(gl, playable.getSpriteModel(), parentSpriteModel);
			}
		}
	}

	/**
	 * Updates sprite positions depth-first across the whole tree, so drawing sees consistent
	 * positions.
	 */
	private void update(GL10 gl, Playable playable) {
		if (playable != null) {
			if (playable.getSpriteModel() != null) {
				playable.getSpriteModel().updatePosition();
			}

			ArrayList<Playable> containedObjectList = playable
					.getContainedPlayables();
			if (containedObjectList != null) {
				for (int i = 0; i < containedObjectList.size(); ++i) {
					update(gl, containedObjectList.get(i));
				}
			}
		}

	}
	
	/**
	 * Screen position is the sprite position, plus the parent position if it is relative, minus
	 * the shift if it is shiftable. For example, (10,20) + (100,50) - (30,0) = (80,70). Images are
	 * culled through tiledBackground.isVisible, which needs a registered background; text is never
	 * culled.
	 */
	private void drawModel(GL10 gl, SpriteModel spriteModel,
			SpriteModel parentSpriteModel) {
		if (spriteModel != null) {
			position.setXY(spriteModel.getPosition());

			if (parentSpriteModel != null && spriteModel.isContainsRelativePositioning()) {
				position.add(parentSpriteModel.getPosition());
			}

			if (spriteModel.isShiftable()) {
				position.sub(getScreenShiftOffset());
			}

			boolean displayImage = spriteModel.getTextureInfo() != null;

			V2d requestedSize = null;
			Texture texture;
			if (displayImage) {
				requestedSize = spriteModel.getRequestedSize();
				if (!tiledBackground.isVisible(position, requestedSize)) {
					return;
				}

				spriteModel.updateAnimation();
				texture = spriteModel.getTextureInfo().getPack();
			}
			else {
				texture = spriteModel.getTextInfo();
			}
			
			int textureId = textureManager.getId(gl, texture);
			if (texture.isLoaded()) {
				int x = 0;
				int y = 0;
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
				
				V2d size;
				if (displayImage) {
					size = spriteModel.getSize();
					int categoryPosition = spriteModel.getTextureInfo().getPosition();
					int texturePosition = categoryPosition + spriteModel.getTextureNumber();
					int packWidth = spriteModel.getTextureInfo().getPack().getWidth();
					
					// Atlas frames are laid out row by row, each size.x wide. With size.x=64, pack
					// width 256 and position 5, x=320%256=64 and y=320/256=1, so this is the
					// second frame of the second row; y is a row index.
					x = (size.getX() * texturePosition) % packWidth;
					y = (size.getX() * texturePosition) / packWidth;
				}
				else {
					size = spriteModel.getTextInfo().getSize();
				}
				
				// crop rectangle with negative height flips the texture vertically
				cropWorkspace[0] = x;
				// For row 1 with height 64, the crop starts at 128 and spans -64, which covers
				// pixels 64 to 128.
				cropWorkspace[1] = (y + 1) * size.getY();
				cropWorkspace[2] = size.getX();
				cropWorkspace[3] = -size.getY();
				
				((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D,
						GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropWorkspace, 0);

				// Images are centered on the position and scaled to the requested size; text keeps
				// its own size, with its top-left corner at the position.
				if (displayImage) {
					((GL11Ext) gl).glDrawTexfOES(position.getX() - requestedSize.getX() / 2, position.getY() - requestedSize.getY() / 2, 0.0F, requestedSize
							.getX(), requestedSize.getY());
				} else {
					((GL11Ext) gl).glDrawTexfOES(position.getX(), position.getY() - size.getY(), 0.0F, size.getX(), size.getY());
				}
			}
		}
	}

	public V2d getScreenShiftOffset() {
		// With no background, there is no shift.
		return tiledBackground == null ? V2d.V0 : tiledBackground.getOffset();
	}


	public void registerPlayable(Playable playable) {
		this.playable = playable;		
	}
	
	/**
	 * The background must be non-null, because its tile size is handed to the texture manager.
	 */
	public void registerTiledBackground(TiledBackground tiledBackground) {
		this.tiledBackground = tiledBackground;		
		textureManager.setBigTileSize(tiledBackground.getBigTileSize());
	}
	
	public void registerExecutable(Executable executable) {
		this.executable = executable;
	}
	
	/**
	 * After this, textureManager is null and the drawing block in onDrawFrame is skipped.
	 */
	public void release() {
		textureManager.release();
		textureManager = null;
		playable = null;
		tiledBackground = null;
		executable = null;
	}

	public void onLowMemory() {
		freeMemory = true;		
	}

	public void stop() {
		synchronized (this) {
			forceStop = true;
			try {
				// wait releases the monitor so onDrawFrame can enter and notify; after 5 s it
				// returns even if no frame ran.
				wait(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				L.error(this, "Game rednerer stop error", e);
			}
		}	
	}
}
