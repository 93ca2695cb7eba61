# Layout "pretrip": the vehicle inspection form: the entries and pass/fail items (ticked passes)
# whose values pretripwriter posts.
# type|name|parent|left|top|width|height|extras
EditText|txttripdate|activity|5|5|230|48|hint=Trip Date|singleline=true
EditText|txtvehicle|activity|245|5|230|48|hint=Vehicle|singleline=true
EditText|txtdriver|activity|485|5|230|48|hint=Driver ID|inputtype=number|singleline=true
EditText|txtdrivername|activity|725|5|230|48|hint=Driver Name (required)|singleline=true
EditText|txtinspectstickerexpires|activity|5|58|230|48|hint=Inspection Sticker Expires|singleline=true
EditText|txtoilchangeduedate|activity|245|58|230|48|hint=Oil Change Due Date|singleline=true
EditText|txtcameraexpirationdate|activity|485|58|230|48|hint=Camera Expiration Date|singleline=true
EditText|txtremarks|activity|725|58|230|48|hint=Remarks|singleline=true
EditText|txtstartmileage|activity|5|111|230|48|hint=Start Mileage|inputtype=number|singleline=true
EditText|txtendmileage|activity|245|111|230|48|hint=End Mileage|inputtype=number|singleline=true
CheckBox|cbreflectors|activity|5|165|235|34|text=Three Reflectors or Flares
CheckBox|cbmicrophone|activity|245|165|235|34|text=Microphone and PA Systems
CheckBox|cbdvdplayer|activity|485|165|235|34|text=DVD Player
CheckBox|cbheadlights|activity|725|165|235|34|text=Head Lights
CheckBox|cbbreaklights|activity|5|201|235|34|text=Brake Lights
CheckBox|cbturnfront|activity|245|201|235|34|text=Turn Signals Front
CheckBox|cbturnrear|activity|485|201|235|34|text=Turn Signals Rear
CheckBox|cbtires|activity|725|201|235|34|text=Tires
CheckBox|cbtreaddepth|activity|5|237|235|34|text=Tread Depth
CheckBox|cbwindshield|activity|245|237|235|34|text=Windshield
CheckBox|cbwipers|activity|485|237|235|34|text=Wipers and Fluid Level
CheckBox|cboillevel|activity|725|237|235|34|text=Oil Level
CheckBox|cbfirstaidkit|activity|5|273|235|34|text=First Aid Kit
CheckBox|cbheatandac|activity|245|273|235|34|text=Heat and A/C
CheckBox|cbdriveridbadge|activity|485|273|235|34|text=Driver ID Badge
CheckBox|cbwheelchairlift|activity|725|273|235|34|text=Wheelchair Lift Checked
CheckBox|cbrestraints|activity|5|309|235|34|text=Correct Restraint Count
CheckBox|cbseatbelts|activity|245|309|235|34|text=Correct Seat Belt Count
CheckBox|cbstepstool|activity|485|309|235|34|text=Step Stool
CheckBox|cbseatbeltcutter|activity|725|309|235|34|text=Seat Belt Cutter
CheckBox|cbaccidentpackage|activity|5|345|235|34|text=Accident Package
CheckBox|cbfefull|activity|245|345|235|34|text=Fire Extinguisher Full
CheckBox|cbfeempty|activity|485|345|235|34|text=Fire Extinguisher Empty
CheckBox|cbchockblocks|activity|725|345|235|34|text=Chock Blocks
CheckBox|cbnexttell|activity|5|381|235|34|text=Nextel On and Tested
CheckBox|cbhorn|activity|245|381|235|34|text=Horn
CheckBox|cbdriverslicense|activity|485|381|235|34|text=Driver's License
CheckBox|cbsafe|activity|725|381|235|34|text=Vehicle Safe to Operate
Button|btnsubmit|activity|5|422|230|56|text=Submit|textsize=18
