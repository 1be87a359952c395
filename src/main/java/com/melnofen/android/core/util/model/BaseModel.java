package com.melnofen.android.core.util.model;

import com.common.model.Model;

/**
 * Base of the app's data models, which screens can hold as their model.
 */
public class BaseModel extends Model {
}
