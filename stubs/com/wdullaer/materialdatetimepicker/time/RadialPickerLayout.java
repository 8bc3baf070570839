// Stand-in for the material date-time picker's RadialPickerLayout (the library needs appcompat-v7,
// design and support-v13, which no registry here serves): the type of onTimeSet's first argument.
package com.wdullaer.materialdatetimepicker.time;

public class RadialPickerLayout {
}
