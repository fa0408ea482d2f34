package game;

// ================================ מחלקות עזר ========================

// -------------------------- מחלקת ספרייט (כדורים) (מחלקה חיצונית) -----------------------------
public final class Sprite
{
    /**
     * x, y are the center the image is drawn at; velX, velY move it each frame.
     */
    int x;
    int y;
    int velX;
    int velY;
    int type;
}
