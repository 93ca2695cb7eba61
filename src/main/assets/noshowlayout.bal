# Layout "noshowlayout": noshowactivity's form. Designer script LS_noshowlayout sizes and centres
# msgpanel and widens the fields.
# type|name|parent|left|top|width|height|extras
Panel|msgpanel|activity|0|10|300|320|color=#FFEBEBEB
Panel|pnhead|msgpanel|0|0|300|40|color=#FF0058B1
Label|label3|msgpanel|10|45|280|40|textsize=18|textcolor=#FF000000
Label|arrivaltime|msgpanel|40|100|220|40|textsize=18|textcolor=#FF000000|gravity=left
EditText|odometeron|msgpanel|40|150|220|48|hint=Odometer|inputtype=number|singleline=true
Panel|pn1|msgpanel|0|250|300|70
Button|btnxok|pn1|5|10|140|50|text=OK|textsize=18
Button|btnxcancel|pn1|150|10|140|50|text=Cancel|textsize=18
