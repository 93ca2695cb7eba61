# Layout "responselayout": the answer to a dispatch message. LS_responselayout centres msgpanel.
# type|name|parent|left|top|width|height|extras
Panel|msgpanel|activity|10|10|300|260|color=#FFEBEBEB
Label|lblresponse|msgpanel|10|10|280|30|text=Your response|textsize=16|textcolor=#FF000000
EditText|txtresponse|msgpanel|10|45|280|130|hint=Response|inputtype=text
Button|btnsend|msgpanel|10|190|280|56|text=Send|textsize=18
