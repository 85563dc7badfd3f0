// Stand-in for the xChart class-module library (chart renderer): plain stand-in, draws a simple line chart;
// the settings it does not draw are taken and dropped.
package VeldeDex.ViraRayaElectronic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import anywheresoftware.b4a.BALayout;
import java.util.ArrayList;
import java.util.List;

public class xchart {
	public View mBase;
	private List<Double> yValues = new ArrayList<>();
	private int lineColor = Color.BLUE;
	private String title = "";
	private int titleTextColor = Color.BLACK;
	private float titleTextSize = 16;
	private double yMax = 100, yMin = 0;

	public void _designercreateview(View base) {
		mBase = base;
	}

	public void _cleardata() {
		yValues.clear();
	}

	/**
	 * Only the colour is kept here; the real xChart also uses the line name, stroke width, point
	 * type, fill and point colour.
	 */
	public void _addline2(String name, int color, int strokeWidth, String pointType, boolean filled, int pointColor) {
		lineColor = color;
	}

	/**
	 * The x label and tick flag are dropped in this stub; the real xChart draws the labels along
	 * its x axis.
	 */
	public void _addlinepointdata(String xLabel, double y, boolean showTick) {
		yValues.add(y);
	}

	public void _drawchart() {
		if (mBase == null)
			return;
		int w = Math.max(1, mBase.getWidth()), h = Math.max(1, mBase.getHeight());
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.drawColor(Color.WHITE);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(titleTextColor);
		p.setTextSize(titleTextSize);
		c.drawText(title, 4, titleTextSize, p);
		int n = yValues.size();
		if (n > 0) {
			double range = yMax - yMin;
			if (range == 0)
				range = 1;
			float top = titleTextSize + 4;
			Path path = new Path();
			for (int i = 0; i < n; i++) {
				float x = n == 1 ? w / 2f : (float) i * (w - 1) / (n - 1);
				float y = (float) (h - 1 - (yValues.get(i) - yMin) / range * (h - 1 - top));
				if (i == 0)
					path.moveTo(x, y);
				else
					path.lineTo(x, y);
			}
			p.setColor(lineColor);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(2);
			c.drawPath(path, p);
		}
		mBase.setBackground(new BitmapDrawable(mBase.getResources(), bmp));
	}

	public void _setymaxvalue(double v) { yMax = v; }
	public void _setyminvalue(double v) { yMin = v; }
	/**
	 * Empty in this stub, like the other setters down to _setscalesonzoomedpart; the real xChart
	 * applies these to its scales, axes, legend and text sizes.
	 */
	public void _setyscalemaxvalue(double v) { }
	public void _setyscaleminvalue(double v) { }
	public void _settitle(String s) { title = s; }
	public void _settitletextsize(float v) { titleTextSize = v; }
	public void _settitletextcolor(int c) { titleTextColor = c; }
	public void _setxaxisname(String s) { }
	public void _setyaxisname(String s) { }
	public void _setautomatictextsizes(boolean b) { }
	public void _setaxistextsize(float v) { }
	public void _setaxistextcolor(int c) { }
	public void _setincludelegend(String s) { }
	public void _setxscaletextorientation(String s) { }
	public void _setautomaticscale(boolean b) { }
	public void _setscaletextsize(float v) { }
	public void _setdrawxscale(boolean b) { }
	public void _setdrawyscale(boolean b) { }
	public void _setscalesonzoomedpart(boolean b) { }

	private BALayout.LayoutParams lp() {
		ViewGroup.LayoutParams p = mBase.getLayoutParams();
		return p instanceof BALayout.LayoutParams ? (BALayout.LayoutParams) p : null;
	}

	public void _setleft(int v) { BALayout.LayoutParams p = lp(); if (p != null) { p.left = v; mBase.requestLayout(); } }
	public void _settop(int v) { BALayout.LayoutParams p = lp(); if (p != null) { p.top = v; mBase.requestLayout(); } }
	public void _setwidth(int v) { BALayout.LayoutParams p = lp(); if (p != null) { p.width = v; mBase.requestLayout(); } }
	public void _setheight(int v) { BALayout.LayoutParams p = lp(); if (p != null) { p.height = v; mBase.requestLayout(); } }
	public int _getleft() { BALayout.LayoutParams p = lp(); return p != null ? p.left : mBase.getLeft(); }
	public int _gettop() { BALayout.LayoutParams p = lp(); return p != null ? p.top : mBase.getTop(); }
	public int _getwidth() { BALayout.LayoutParams p = lp(); return p != null ? p.width : mBase.getWidth(); }
	public int _getheight() { BALayout.LayoutParams p = lp(); return p != null ? p.height : mBase.getHeight(); }
	public void _setvisible(boolean b) { mBase.setVisibility(b ? View.VISIBLE : View.GONE); }
}
