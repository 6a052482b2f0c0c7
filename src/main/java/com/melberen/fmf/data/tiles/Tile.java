/*
 * Holds one board tile: its grid cell, drawn position and offset, color, shape, and bomb and lock
 * state, plus a one-shot and a looping highlight sprite. Tiles come from the pool, so reinit
 * returns a used one to a neutral state, and clone copies the persistent fields into another
 * pooled tile. The animate methods register the tile with the global animation thread and install
 * a sprite. handleSpritesTimeLapse steps the frames, draw paints whatever sprite is current, and
 * stopAnimations unregisters the tile and drops both sprites. toJSON and fromJSON save and restore
 * the same persistent fields.
 */
package com.melberen.fmf.data.tiles;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.melberen.common.graphic.AnimationObject;
import com.melberen.fmf.data.DrawableObject;
import com.melberen.fmf.engine.GlobalThread;
import com.melberen.fmf.engine.GlobalThreadDelegate;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.pool.Poolable;
import com.melberen.fmf.pool.Pools;

import org.json.JSONObject;

import static com.melberen.fmf.data.tiles.Color.*;
import static com.melberen.fmf.data.tiles.Shape.*;

public class Tile extends DrawableObject implements GlobalThreadDelegate, Poolable {

    private static final long serialVersionUID = 6940802680166754724L;
    public int i, j;
    public float offset_x, offset_y;
    public Color color;
    public Shape shape = NORMAL;
    public int power = 3;
    public float x, y;
    public boolean locked = false;
    public int movesLeft; //for the bomb tiles
    public boolean newBomb = true;
    /**
     * Marked transient, so Java serialization leaves these and the sprites out; clone and toJSON
     * skip them too.
     */
    public transient int destI, destJ;
    public transient boolean selected = false;
    public transient boolean registered = false;
    /**
     * Volatile since handleSpritesTimeLapse can clear the one-shot sprite while draw is reading
     * it.
     */
    private transient volatile AnimationObject sprite;
    private transient volatile AnimationObject loopingSprite;

    public Tile() {
    }

    public Tile(int i, int j) {
        this.i = i;
        this.j = j;
    }

    /**
     * Sets up shape-dependent state once the shape is chosen, as getRandomTile does after its
     * roll. A bomb gets the full timeout countdown but keeps its lock flag, a LOCK tile is locked
     * without touching movesLeft, and every other shape is unlocked with no countdown. The
     * inherited alpha starts at 0.
     */
    public void init() {
        switch (shape) {
            case BOMB:
                movesLeft = Constants.Params.ARCADE2_BOMB_TIMEOUT;
                break;
            case LOCK:
                locked = true;
                break;
            default:
                locked = false;
                movesLeft = 0;
                break;
        }

        alpha = 0;
    }

    @Override
    public void reinit() {
        stopAnimations();
        reset();
        shape = NORMAL;
        i = 0;
        j = 0;
        selected = false;
        locked = false;
        newBomb = true;
        destI = 0;
        destJ = 0;
        sprite = null;
        loopingSprite = null;
        power = 3;
    }

    public int getIntColor() {
        //not a regular tile
        int result = WHITE.intColor;
        if (shape != SOFT_ROCK && shape != HARD_ROCK && shape != COIN && !isSpecialTile() && color != null) {
            result = color.intColor;
        }

        return result;
    }

    @Override
    public void reset() {
        super.reset();
        offset_x = 0;
        offset_y = 0;
    }

    public boolean isSpecialTile() {
        return shape == SPECIAL_TILE || shape == UNIQUE_TILE || shape == VERY_UNIQUE_TILE;
    }

    public boolean isRemoverTile() {
        return shape == BOMB_REMOVER || shape == COLOR_REMOVER || shape == COLUMN_REMOVER ||
                shape == CROSS_REMOVER || shape == ROW_REMOVER || shape == DIAG_TOP_RIGHT_REMOVER ||
                shape == DIAG_TOP_LEFT_REMOVER;
    }

    /**
     * Returns true if this tile can move in the matrix. Special tiles, or rocks cannot move.
     *
     * @return true if can move.
     */
    public boolean isMoveableTile() {
        return !isSpecialTile() && shape != SOFT_ROCK && shape != HARD_ROCK;
    }

    public Tile clone() {
        // Takes a pooled tile rather than using Object.clone, and copies only the persisted state;
        // selection, destinations and sprites are not copied.
        Tile result = Pools.obtain(Tile.class);
        result.i = i;
        result.j = j;
        result.offset_x = offset_x;
        result.offset_y = offset_y;
        result.color = color;
        result.shape = shape;
        result.x = x;
        result.y = y;
        result.locked = locked;
        result.movesLeft = movesLeft;
        result.newBomb = newBomb;
        result.power = power;

        return result;
    }

    /**
     * Gives a short debug label made of a shape letter, the cell and a color letter, so a red bomb
     * at (2,3) prints B(2,3)R. Shapes and colors with no case add nothing.
     */
    public String toString() {
        String type = "";
        switch (shape) {
            case NORMAL:
                break;
            case STAR:
                type = "S";
                break;
            case BOMB:
                type = "B";
                break;
            case LOCK:
                break;
            case ORIZ_LOCK:
                break;
            case VERT_LOCK:
                break;
            case WATCH:
                break;
            case HEART:
                type = "H";
                break;
        }

        String colorStr = "";
        if (color != null) switch (color) {
            case RED:
                colorStr = "R";
                break;
            case YELLOW:
                colorStr = "Y";
                break;
            case ORANGE:
                colorStr = "O";
                break;
            case BROWN:
                colorStr = "B";
                break;
            case PINK:
                colorStr = "P";
                break;
            case WHITE:
                colorStr = "W";
                break;
            case GREEN:
                colorStr = "G";
                break;
        }

        return type + "(" + i + "," + j + ")" + colorStr;
    }

    /**
     * A null color leaves the "color" key out; fromJSON reads that back as no color.
     */
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();

        try {
            result.put("color", color == null ? null : color.toString());
            result.put("shape", shape.toString());
            result.put("x", x);
            result.put("y", y);
            result.put("i", i);
            result.put("j", j);
            result.put("power", power);
            result.put("locked", locked);
            result.put("movesLeft", movesLeft);
        } catch (Exception e) {
            Log.e("JSON", "Error converting tile: " + e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Reads the keys written by toJSON. color and shape must match the enum constant names
     * exactly, and a missing color means none. On any failure the error is suppressed and the
     * pooled tile comes back with only the fields read before it.
     */
    public static Tile fromJSON(JSONObject origin) {
        Tile tile = null;

        try {
            tile = Pools.obtain(Tile.class);
            tile.i = origin.getInt("i");
            tile.j = origin.getInt("j");
            tile.power = origin.getInt("power");
            tile.x = (float) origin.getDouble("x");
            tile.y = (float) origin.getDouble("y");
            // has() is checked because toJSON drops the key for a null color. An unknown name
            // makes valueOf throw and ends the read here.
            tile.color = origin.has("color") ? Color.valueOf(origin.getString("color")) : null;
            tile.shape = Shape.valueOf(origin.getString("shape"));
            tile.locked = origin.getBoolean("locked");
            tile.movesLeft = origin.getInt("movesLeft");
        } catch (Exception e) {
            //suppress
        }

        return tile;
    }

    public void handleGraphicTimeLapse(float timeInMillis) {
        //suppress, not of our business
    }

    @Override
    public void handleSpritesTimeLapse(float timeInMillis) {
        if (sprite != null) {
            sprite.currentFrameIndex++;
            if (sprite.currentFrameIndex >= sprite.drawable.getNumberOfFrames()) {
                sprite = null;
            }
        }

        if (loopingSprite != null) {
            loopingSprite.currentFrameIndex++;
            if (loopingSprite.currentFrameIndex >= loopingSprite.drawable.getNumberOfFrames()) {
                loopingSprite.currentFrameIndex = 0;
            }
        }
    }

    public void animateHighlight() {
        // Registers first, so the tile is a delegate even when no highlight sprite is available. A
        // new sprite replaces any one-shot sprite already running, and scale 3 draws it at three
        // times the cell size, centered.
        GlobalThread.registerDelegate(this);

        AnimationDrawable drawable = Graphic.getTileHighlightSprite();
        if (drawable != null) {
            AnimationObject sprite = new AnimationObject();
            sprite.drawable = drawable;

            sprite.referenceObject = new DrawableObject();
            sprite.referenceObject.scale = 3;
            this.sprite = sprite;
        }
    }

    public void animateEnd() {
        // Same as animateHighlight, but with the end sprite at twice the cell size. It shares the
        // one-shot slot, so it cuts off a running highlight.
        GlobalThread.registerDelegate(this);

        AnimationDrawable drawable = Graphic.getTileHighlightEndSprite();
        if (drawable != null) {
            AnimationObject sprite = new AnimationObject();
            sprite.drawable = drawable;

            sprite.referenceObject = new DrawableObject();
            sprite.referenceObject.scale = 2;
            this.sprite = sprite;
        }
    }

    public void animateSpecialTile() {
        // Fills the looping slot instead, so handleSpritesTimeLapse keeps cycling this animation
        // until stopAnimations clears it. It is drawn at 1.5 times the cell size.
        GlobalThread.registerDelegate(this);

        AnimationDrawable drawable = Graphic.getSpecialTileHighlightSprite(this);
        if (drawable != null) {
            AnimationObject loopingSprite = new AnimationObject();
            loopingSprite.drawable = drawable;

            loopingSprite.referenceObject = new DrawableObject();
            loopingSprite.referenceObject.scale = 1.5f;
            this.loopingSprite = loopingSprite;
        }
    }

    public void stopAnimations() {
        GlobalThread.removeDelegate(this);

        sprite = null;
        loopingSprite = null;
    }

    /**
     * The one-shot sprite is painted first, so the looping sprite is drawn on top of it. Each
     * sprite is read once, as the animation thread may drop it meanwhile, and a frame index the
     * animation thread has just stepped past the last frame draws the last frame.
     */
    public void draw(Canvas canvas, Rect target) {
        AnimationObject sprite = this.sprite;
        AnimationObject loopingSprite = this.loopingSprite;
        if (sprite != null) {
            Drawable frame = sprite.drawable.getFrame(Math.min(sprite.currentFrameIndex, sprite.drawable.getNumberOfFrames() - 1));
            Rect result = scaleRect(target, sprite.referenceObject.scale);

            frame.setBounds(result);
            frame.draw(canvas);
        }

        if (loopingSprite != null) {
            Drawable frame = loopingSprite.drawable.getFrame(Math.min(loopingSprite.currentFrameIndex, loopingSprite.drawable.getNumberOfFrames() - 1));
            Rect result = scaleRect(target, loopingSprite.referenceObject.scale);

            frame.setBounds(result);
            frame.draw(canvas);
        }
    }

    /**
     * Grows the rectangle about its center. A 100x100 target at (0,0) with scale 3 becomes 300
     * wide with an offset of 100 on each side, giving left and top of -100 and right and bottom of
     * 200. The int casts truncate the edges toward zero.
     */
    private Rect scaleRect(Rect origin, float scale) {
        Rect result = new Rect(origin);
        float width = origin.width() * scale;
        float height = origin.height() * scale;
        float offset_x = (width - origin.width()) / 2;
        float offset_y = (height - origin.height()) / 2;

        result.left = (int) (origin.left - offset_x);
        result.top = (int) (origin.top - offset_y);
        result.bottom = (int) (origin.bottom + offset_y);
        result.right = (int) (origin.right + offset_x);

        return result;
    }

    public interface Params {
        int POSITION = 1, POSITION_X = 2, POSITION_Y = 3, ALPHA = 4, SCALE = 5, OFFSET_POSITION = 6;
    }
}
