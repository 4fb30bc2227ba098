package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * A grid that gets one token of one of two colours each round. A round is correct (state 11) when
 * length tokens of one colour lie in a row, a column or a diagonal. The grid clears after that
 * round or when it is full.
 */
public class FourInALine extends PictureMode {
	/** Row and column steps of the four line directions: row, column and both diagonals. */
	private static final int[] DR = {0, 1, 1, 1}, DC = {1, 0, 1, -1};
	private final int length;
	/** grid[row][column]: 0 empty, 1 or 2 a token of that colour. */
	int[][] grid;

	public FourInALine() {
		this(6, 7, 4, R.string.desc_game_fourinaline);
	}

	protected FourInALine(final int rows, final int columns, final int length, final int task) {
		super(task);
		this.grid = new int[rows][columns];
		this.length = length;
	}

	@Override
	public void init(final ArrayList<String> introStrings) {
		super.init(introStrings);
		this.pauseDelay = 2000;

		switch (this.getDifficulty()) {
		case EASY:
			this.roundDelay = 1600;
		break;
		case MEDIUM:
			this.roundDelay = 1200;
		break;
		case HARD:
			this.roundDelay = 900;
		break;
		case INSANE:
			this.roundDelay = 700;
		break;
		}
	}

	@Override
	void drawItems(final Canvas canvas, final int width, final int height) {
		// Rows run across the middle band, columns along it.
		final int rows = this.grid.length, columns = this.grid[0].length;
		final float cell = Math.min((width * 3 / 7 - 16) / rows, (height - 20) / columns);
		final float left = (width - rows * cell) / 2, top = (height - columns * cell) / 2;
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < columns; j++) {
				final float x = left + i * cell, y = top + j * cell;
				paint.setColor(this.darkish);
				canvas.drawRoundRect(new RectF(x + 1, y + 1, x + cell - 1, y + cell - 1), 3, 3, paint);
				this.drawToken(canvas, paint, x + cell / 2, y + cell / 2, cell, this.grid[i][j]);
			}
	}

	/** Draws a token (0 for an empty cell) centred at x, y in a cell of the given size. */
	protected void drawToken(final Canvas canvas, final Paint paint, final float x, final float y, final float size, final int token) {
		paint.setColor(token == 0 ? this.darkdarkish : token == 1 ? Color.RED : Color.YELLOW);
		canvas.drawCircle(x, y, size * 0.4f, paint);
	}

	/**
	 * Clears the grid when asked, after a line or when it is full, then places a token. Mostly the
	 * token lengthens the longest line it can, and it completes a line two times in three when it
	 * can.
	 */
	@Override
	boolean setItems(final boolean init) {
		final int rows = this.grid.length, columns = this.grid[0].length;
		boolean full = true;
		for (int[] row : this.grid)
			for (int token : row)
				full &= token != 0;
		if (init || full || this.line())
			this.grid = new int[rows][columns];
		// Each choice is an index of cell * 2 + colour - 1.
		int win = -1, wins = 0, best = -1, bestRun = 0, bests = 0, any = -1, anys = 0;
		for (int i = 0; i < rows * columns * 2; i++) {
			final int row = i / 2 / columns, column = i / 2 % columns;
			if (this.grid[row][column] != 0)
				continue;
			final int run = this.run(row, column, i % 2 + 1);
			if (run >= this.length) {
				if (this.r.nextInt(++wins) == 0)
					win = i;
				continue;
			}
			if (this.r.nextInt(++anys) == 0)
				any = i;
			if (run > bestRun) {
				bestRun = run;
				bests = 0;
			}
			if (run == bestRun && this.r.nextInt(++bests) == 0)
				best = i;
		}
		int choice = this.r.nextInt(4) == 0 ? any : best;
		if (win != -1 && (choice == -1 || this.r.nextInt(3) != 0))
			choice = win;
		this.grid[choice / 2 / columns][choice / 2 % columns] = choice % 2 + 1;
		return this.line();
	}

	/** True when length tokens of one colour lie in a row, a column or a diagonal. */
	boolean line() {
		for (int i = 0; i < this.grid.length; i++)
			for (int j = 0; j < this.grid[i].length; j++)
				if (this.grid[i][j] != 0 && this.run(i, j, this.grid[i][j]) >= this.length)
					return true;
		return false;
	}

	/** The most tokens of the colour in one line through the cell, the cell itself counted. */
	private int run(final int row, final int column, final int colour) {
		int longest = 0;
		for (int d = 0; d < 4; d++) {
			int n = 1;
			for (int s = -1; s <= 1; s += 2)
				for (int k = 1; this.at(row + s * k * DR[d], column + s * k * DC[d]) == colour; k++)
					n++;
			longest = Math.max(longest, n);
		}
		return longest;
	}

	/** The token at a cell, 0 outside the grid. */
	private int at(final int row, final int column) {
		if (row < 0 || row >= this.grid.length || column < 0 || column >= this.grid[0].length)
			return 0;
		return this.grid[row][column];
	}
}
