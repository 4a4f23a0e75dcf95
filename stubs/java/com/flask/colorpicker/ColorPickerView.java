// Stand-in for the flask colour picker view: only its wheel type enum is used.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }
}
