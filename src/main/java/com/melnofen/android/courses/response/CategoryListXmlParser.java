package com.melnofen.android.courses.response;

import com.melnofen.android.core.response.XmlResponseParser;
import com.melnofen.common.model.catalog.CategoryListResponse;
import com.melnofen.common.model.catalog.CourseCategory;

import org.xml.sax.Attributes;

/**
 * Reads the categories under one parent into a CategoryListResponse:
 * <pre>
 * &lt;categories parent="sci"&gt;
 *   &lt;category id="cs" name="Computer Science" displayName="Computer Science" hasCourses="true"/&gt;
 * &lt;/categories&gt;
 * </pre>
 * The root categories have an empty parent.
 */
public class CategoryListXmlParser extends XmlResponseParser {
	private CategoryListResponse result;

	@Override
	protected void startResult() {
		result = new CategoryListResponse();
	}

	@Override
	protected void startAnswerElement(String name, Attributes attributes) {
		if (name.equals("categories")) {
			result.setParentId(attributes.getValue("parent"));
		} else if (name.equals("category")) {
			result.getCategories().add(new CourseCategory(attributes.getValue("id"),
					attributes.getValue("name"), attributes.getValue("displayName"),
					Boolean.parseBoolean(attributes.getValue("hasCourses"))));
		}
	}

	/** The CategoryListResponse of the last parse. */
	@Override
	public Object getResult() {
		return result;
	}
}
