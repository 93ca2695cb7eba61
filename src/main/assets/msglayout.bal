# Layout "msglayout": a new message or emergency to dispatch. LS_msglayout centres msgpanel.
# type|name|parent|left|top|width|height|extras
Panel|msgpanel|activity|10|10|300|260|color=#FFEBEBEB
Label|lblmessage|msgpanel|10|10|280|30|text=Message to dispatch|textsize=16|textcolor=#FF000000
EditText|txtmessage|msgpanel|10|45|280|130|hint=Message|inputtype=text
Button|btnsend|msgpanel|10|190|280|56|text=Send|textsize=18
