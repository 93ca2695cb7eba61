# Layout "loginlayout": login's sign-in form. Designer script LS_loginlayout scales the views and
# centres msgpanel.
# type|name|parent|left|top|width|height|extras
Panel|msgpanel|activity|10|10|300|360|color=#FFEBEBEB
Label|lbldriverid|msgpanel|10|10|280|30|text=Driver ID|textsize=16|textcolor=#FF000000
EditText|txtdriverid|msgpanel|10|40|280|48|hint=Driver ID|inputtype=number|singleline=true
Label|lblvehicle|msgpanel|10|90|280|30|text=Vehicle|textsize=16|textcolor=#FF000000
EditText|txtvehicle|msgpanel|10|120|280|48|hint=Vehicle|inputtype=text|singleline=true
Label|lblpin|msgpanel|10|170|135|30|text=PIN|textsize=16|textcolor=#FF000000
EditText|txtpin|msgpanel|10|200|135|48|hint=PIN|inputtype=password|singleline=true
Label|lblodometer|msgpanel|155|170|135|30|text=Odometer|textsize=16|textcolor=#FF000000
EditText|txtodometer|msgpanel|155|200|135|48|hint=Odometer|inputtype=number|singleline=true
Button|btnok|msgpanel|10|290|280|56|text=OK|textsize=18
