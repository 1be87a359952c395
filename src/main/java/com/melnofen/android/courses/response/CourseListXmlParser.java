package com.melnofen.android.courses.response;

import com.melnofen.android.core.response.XmlResponseParser;
import com.melnofen.common.model.catalog.CourseListResponse;
import com.melnofen.common.model.catalog.course.Course;

import org.xml.sax.Attributes;

/**
 * Reads a list of courses into a CourseListResponse: the courses of a category,
 * <code>&lt;courses category="cs"&gt;</code>, or those matching a search,
 * <code>&lt;courses query="intro"&gt;</code>, each as
 * <pre>
 *   &lt;course id="cs101" parentId="cs" number="CS 101" name="..." displayName="..."/&gt;
 * </pre>
 */
public class CourseListXmlParser extends XmlResponseParser {
	private CourseListResponse result;

	@Override
	protected void startResult() {
		result = new CourseListResponse();
	}

	@Override
	protected void startAnswerElement(String name, Attributes attributes) {
		if (name.equals("courses")) {
			result.setCategoryId(attributes.getValue("category"));
			result.setQuery(attributes.getValue("query"));
		} else if (name.equals("course")) {
			result.getCourses().add(new Course(attributes.getValue("id"),
					attributes.getValue("parentId"), attributes.getValue("number"),
					attributes.getValue("name"), attributes.getValue("displayName")));
		}
	}

	/** The CourseListResponse of the last parse. */
	@Override
	public Object getResult() {
		return result;
	}
}
