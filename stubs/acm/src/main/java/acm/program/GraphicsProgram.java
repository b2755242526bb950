/*
 * Stand-in for the acm.* library, which no registry serves here: only what
 * FacePamphlet calls. A program in a window: a canvas in the centre that draws
 * the added objects in order, and columns of interactors in the West and East.
 */
package acm.program;

import acm.graphics.GObject;
import acm.gui.TableLayout;
import acm.util.JTFTools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public abstract class GraphicsProgram extends JPanel implements ActionListener {

	public GraphicsProgram() {
		super(new BorderLayout());
		super.add(west, BorderLayout.WEST);
		super.add(canvas, BorderLayout.CENTER);
		super.add(east, BorderLayout.EAST);
	}

/** Sets up the program; called by start before the window shows */
	public void init() {
	}

/** Opens the program's window, runs init and shows the window */
	public void start() {
		JTFTools.setApplet(this);
		JFrame frame = new JFrame(getClass().getName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setContentPane(this);
		init();
		frame.pack();
		frame.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
	}

/** Makes this program listen to every button in its West and East columns */
	public void addActionListeners() {
		for (Container region : new Container[] { west, east }) {
			for (Component comp : region.getComponents()) {
				if (comp instanceof JButton) ((JButton) comp).addActionListener(this);
			}
		}
	}

/** Adds an interactor to the "West" or "East" column */
	@Override
	public void add(Component comp, Object region) {
		add(comp, region, "");
	}

/** Adds an interactor to the "West" or "East" column, with TableLayout constraints */
	public void add(Component comp, Object region, String constraints) {
		(BorderLayout.WEST.equals(region) ? west : east).add(comp, constraints);
	}

	public void add(GObject obj) {
		contents.add(obj);
		canvas.repaint();
	}

	public void remove(GObject obj) {
		contents.remove(obj);
		canvas.repaint();
	}

/** The size given here becomes the size of the window's content area */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		setPreferredSize(new Dimension(width, height));
	}

	private List<GObject> contents = new CopyOnWriteArrayList<GObject>();
	private JPanel west = new JPanel(new TableLayout(0, 1));
	private JPanel east = new JPanel(new TableLayout(0, 1));
	private JComponent canvas = new JComponent() {
		@Override
		protected void paintComponent(Graphics g) {
			for (GObject obj : contents) obj.paint(g);
		}
	};
}
