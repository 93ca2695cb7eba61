# Layout "performlayout": perform's form. Designer script LS_performlayout sizes and centres px
# and places the buttons.
# type|name|parent|left|top|width|height|extras
Panel|px|activity|0|10|300|310|color=#FFEBEBEB
Panel|pnlhead|px|0|0|300|40|color=#FF0058B1
# btnreset empties the odometer entry.
Button|btnreset|px|265|0|32|32|text=C|textsize=10
Label|lblstop|px|10|45|400|120|textsize=16|textcolor=#FF000000
EditText|odometeron|px|10|180|220|48|hint=Odometer|inputtype=number|singleline=true
Panel|pn1|px|0|245|300|65
Button|btnperform|pn1|5|4|140|56|text=Perform|textsize=18
Button|btncancel|pn1|150|4|140|56|text=Cancel|textsize=18
