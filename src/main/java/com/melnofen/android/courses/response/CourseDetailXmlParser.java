package com.melnofen.android.courses.response;

import com.melnofen.android.core.response.XmlResponseParser;
import com.melnofen.android.courses.uiwrapper.CoursesTCAttributeViewObject;
import com.melnofen.common.data.model.ScheduleNode;
import com.melnofen.common.model.catalog.course.Course;

import org.xml.sax.Attributes;

import java.util.Vector;

/**
 * Reads a course with its schedule into a Course:
 * <pre>
 * &lt;course id="cs101" parentId="cs" number="CS 101" name="..." displayName="..."&gt;
 *   &lt;term id="1446-1" label="First Semester 1446"&gt;
 *     &lt;section label="Section" value="101"&gt;
 *       &lt;entry label="Instructor" value="Dr. Huda Al-Saleh"/&gt;
 *     &lt;/section&gt;
 *   &lt;/term&gt;
 * &lt;/course&gt;
 * </pre>
 * Each term becomes a ScheduleNode (label, and the term id as value; a term is no link, so it has
 * no URL and link type 0) whose children are its sections, each a CoursesTCAttributeViewObject
 * holding its entries.
 */
public class CourseDetailXmlParser extends XmlResponseParser {
	private Course result;
	private Vector terms;
	private ScheduleNode term;
	private CoursesTCAttributeViewObject section;

	@Override
	protected void startResult() {
		result = null;
		terms = null;
		term = null;
		section = null;
	}

	@Override
	protected void startAnswerElement(String name, Attributes attributes) {
		if (name.equals("course")) {
			result = new Course(attributes.getValue("id"), attributes.getValue("parentId"),
					attributes.getValue("number"), attributes.getValue("name"),
					attributes.getValue("displayName"));
			terms = new Vector();
			result.setScheduleNodes(terms);
		} else if (name.equals("term")) {
			term = new ScheduleNode(attributes.getValue("label"), attributes.getValue("id"),
					null, 0);
			terms.add(term);
		} else if (name.equals("section")) {
			section = new CoursesTCAttributeViewObject(attributes.getValue("label"),
					attributes.getValue("value"));
			term.getChildren().add(section);
		} else if (name.equals("entry")) {
			section.getChildren().add(new CoursesTCAttributeViewObject(
					attributes.getValue("label"), attributes.getValue("value")));
		}
	}

	@Override
	protected void endAnswerElement(String name) {
		if (name.equals("term")) {
			term = null;
		} else if (name.equals("section")) {
			section = null;
		}
	}

	/** The Course of the last parse, with its schedule nodes. */
	@Override
	public Object getResult() {
		return result;
	}
}
