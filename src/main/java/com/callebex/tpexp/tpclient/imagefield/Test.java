/*
 * Demo panel that nests two NineGridLayouts. The outer layout fills its eight edge and corner
 * slots with fixed-size test components. Its center holds an inner panel that fills all nine
 * slots. main packs the frame, so the window opens at the outer layout's preferred size.
 */
package com.callebex.tpexp.tpclient.imagefield;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Test extends JPanel {
	public Test() {
		// Both gaps are zero, so cells touch and the outlines drawn by TestComp mark the cell
		// edges.
		this.setLayout(new NineGridLayout(0, 0));
		add(new TestComp(100, 20), NineGridLayout.WEST_NORTH);
		add(new TestComp(50, 20), NineGridLayout.EAST_NORTH);
		add(new TestComp(100, 20), NineGridLayout.NORTH);
		
		add(new TestComp(100, 20), NineGridLayout.WEST);
		add(new TestComp(50, 20), NineGridLayout.EAST);
		
		add(new TestComp(100, 20), NineGridLayout.WEST_SOUTH);
		add(new TestComp(50, 20), NineGridLayout.EAST_SOUTH);
		add(new TestComp(100, 20), NineGridLayout.SOUTH);
		
		
		
		JPanel pan = new JPanel();
		pan.setLayout(new NineGridLayout());
		pan.add(new TestComp(100, 20), NineGridLayout.WEST_NORTH);
		pan.add(new TestComp(50, 20), NineGridLayout.EAST_NORTH);
		pan.add(new TestComp(100, 20), NineGridLayout.NORTH);
		
		pan.add(new TestComp(100, 20), NineGridLayout.WEST);
		pan.add(new TestComp(50, 20), NineGridLayout.EAST);
		pan.add(new TestComp(100, 20), NineGridLayout.CENTER);
		
		pan.add(new TestComp(100, 20), NineGridLayout.WEST_SOUTH);
		pan.add(new TestComp(50, 20), NineGridLayout.EAST_SOUTH);
		pan.add(new TestComp(100, 20), NineGridLayout.SOUTH);
		
		// The inner panel's preferred size counts toward the outer middle row. At layout time it
		// receives whatever space is left between the outer columns and rows.
		add(pan, NineGridLayout.CENTER);
	}
	
	public static void main(String[] args) {
		JFrame frame = new JFrame("test");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new Test());
		// pack calls preferredLayoutSize on the nested layouts to size the frame.
		frame.pack();
		frame.setVisible(true);
	}
}
