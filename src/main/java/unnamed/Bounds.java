package unnamed;

/**
 * An axis-aligned box. minX and minY are stored encoded (real = minX * -1214192755,
 * minY * 693340711); the max on each axis is min + size, so both ends are inclusive.
 */
public class Bounds
{
	int minX;

	int minY;

	int width;

	int height;

	public Bounds(int width, int height, int x, int y)
	{
		this.width = width;
		this.height = height;
		this.minX = x * -181070011;
		this.minY = y * -407157353;
	}

	public int getMinX(byte check)
	{
		return this.minX * -1214192755;
	}

	public int getMaxX(int check)
	{
		return this.minX * -1214192755 + this.width;
	}

	public static int getMinY(Bounds bounds, int check)
	{
		return bounds.minY * 693340711;
	}

	public static int getMaxY(Bounds bounds, int check)
	{
		return bounds.minY * 693340711 + bounds.height;
	}
}
