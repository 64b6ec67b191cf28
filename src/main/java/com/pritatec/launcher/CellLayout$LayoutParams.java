package com.pritatec.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

/**
 * Cell coordinates and spans are converted to pixels by setupLayout; spans default to 1 in every
 * constructor except the one that takes them explicitly.
 */
public class CellLayout$LayoutParams extends ViewGroup.MarginLayoutParams {
	@ViewDebug.ExportedProperty
	public int cellX;
	@ViewDebug.ExportedProperty
	public int cellY;
	@ViewDebug.ExportedProperty
	public int cellHSpan;
	@ViewDebug.ExportedProperty
	public int cellVSpan;
	public boolean dropped;
	public boolean useTmpCoords;
	public int tmpCellX;
	public int tmpCellY;
	@ViewDebug.ExportedProperty
	public int pixelX;
	@ViewDebug.ExportedProperty
	public int pixelY;
	public boolean layoutEnabled;
	public boolean dragEnabled;

	public CellLayout$LayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.layoutEnabled = true;
		this.dragEnabled = true;
		this.cellHSpan = 1;
		this.cellVSpan = 1;
	}

	public CellLayout$LayoutParams(ViewGroup.LayoutParams source) {
		super(source);
		this.layoutEnabled = true;
		this.dragEnabled = true;
		this.cellHSpan = 1;
		this.cellVSpan = 1;
	}

	public CellLayout$LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
		// -1 is MATCH_PARENT; setupLayout later overwrites width and height while layoutEnabled is
		// true.
		super(-1, -1);
		this.layoutEnabled = true;
		this.dragEnabled = true;
		this.cellX = cellX;
		this.cellY = cellY;
		this.cellHSpan = cellHSpan;
		this.cellVSpan = cellVSpan;
	}

	// Computes the pixel size and position from the cell size, the gaps and the spans
	public void setupLayout(int cellWidth, int cellHeight, int widthGap, int heightGap) {
		// When layout is disabled, width, height and pixel positions keep whatever values they
		// last had.
		if(this.layoutEnabled) {
			int cellHSpan = this.cellHSpan;
			int cellVSpan = this.cellVSpan;
			// The tmp coordinates let a child be laid out at a provisional cell without changing
			// cellX and cellY.
			int cellX = this.useTmpCoords ? this.tmpCellX : this.cellX;
			int cellY = this.useTmpCoords ? this.tmpCellY : this.cellY;
			// A span includes the gaps between its own cells but not the outer ones; span 2, cell
			// 100, gap 10 and margins 5 and 5 give 2*100+10-5-5 = 200.
			this.width = cellHSpan * cellWidth + (cellHSpan - 1) * widthGap - this.leftMargin -
					this.rightMargin;
			this.height = cellVSpan * cellHeight + (cellVSpan - 1) * heightGap - this.topMargin -
					this.bottomMargin;
			// Example: cellX 3, cellWidth 100, widthGap 10 and leftMargin 5 give 3*110+5 = 335.
			this.pixelX = cellX * (cellWidth + widthGap) + this.leftMargin;
			this.pixelY = cellY * (cellHeight + heightGap) + this.topMargin;
			return;
		}
	}

	@Override
	public String toString() {
		return "(" + this.cellX + ", " + this.cellY + ")";
	}
}
