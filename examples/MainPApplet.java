/*
 * A Processing sketch used as input to the transpiler. Each frame it moves position by velocity,
 * with the vector's length capped, and draws a circle a quarter of the larger window side while
 * the mouse is held. It then calls the @Async method settle, and the mouse wheel scales the
 * velocity.
 */
import java.io.File;
import java.util.regex.Pattern;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;
import processing.event.MouseEvent;
import welrinor.lang.Async;

public class MainPApplet extends PApplet {

	PVector position = new PVector(10, 10);
	PVector velocity = new PVector(1, 2);
	PImage canvas = new PImage(100, 100);
	Pattern digits = Pattern.compile("[0-9]+");
	File saved;
	Ball ball = new Ball();

	public void draw() {
		position.add(velocity).limit(PI * 10);
		float size = this.max(width, height) / 4f;
		if (mousePressed) {
			ellipse(position.x, position.y, size, size);
		}
		settle();
	}

	public void mouseWheel(MouseEvent event) {
		velocity.mult(event.getCount());
	}

	@Async
	void settle() {
	}

	class Ball {
		PImage sprite = new PImage(8, 8);

		float radius() {
			return width / 10f;
		}
	}
}
