package javax.microedition.location;

/** Stand-in for JSR-179's Criteria: the one choice the program makes is kept. */
public class Criteria {
	boolean speedAndCourseRequired;

	public void setSpeedAndCourseRequired(boolean required) {
		this.speedAndCourseRequired = required;
	}
}
