# Layout "punchout": Punch Out's ending odometer. LS_punchout centres msgpanel.
# type|name|parent|left|top|width|height|extras
Panel|msgpanel|activity|10|10|300|200|color=#FFEBEBEB
Label|lblodometer|msgpanel|10|10|280|30|text=Ending Odometer|textsize=16|textcolor=#FF000000
EditText|txtodometer|msgpanel|10|45|280|48|hint=Odometer|inputtype=number|singleline=true
Button|btnok|msgpanel|10|110|135|56|text=Punch Out|textsize=16
Button|btncancel|msgpanel|155|110|135|56|text=Cancel|textsize=16
