# Layout "inboxLayout": the inbox. Designer script LS_inboxlayout places panel0 (the message list),
# panel2 and panel4 over it, and panel3 (bottom bar), where inbox adds New Message and Emergency.
# type|name|parent|left|top|width|height|extras
Panel|panel0|activity|0|0|-1|300
Panel|panel2|activity|0|0|-1|300|visible=false
Panel|panel4|activity|0|0|-1|300|visible=false
Panel|panel3|activity|0|300|-1|70
Button|btnmessages|panel3|5|3|100|60|text=Inbox|textsize=14|visible=false
Button|btntrips|panel3|5|3|100|60|text=Trips|textsize=14
