# Layout "SignatureLayout": signscreen's signature pad. Designer script LS_signaturelayout sizes
# and centres px and stacks pnlhead, panel1 (the pad), panel2 (signature types), pn1 (buttons)
# and pnltext.
# type|name|parent|left|top|width|height|extras
Panel|px|activity|0|4|300|500|color=#FFEBEBEB
Panel|pnlhead|px|0|0|300|40|color=#FF0058B1
Label|label1|pnlhead|10|0|240|40|text=Signature|textsize=20|textcolor=#FFFFFFFF|gravity=left
Panel|panel1|px|0|40|300|200|color=#FFFFFFFF
Panel|panel2|px|0|240|300|55
CheckBox|checkbox1|panel2|10|5|90|45|text=Unable To Sign|textcolor=#FF000000
CheckBox|valid|panel2|104|5|90|45|text=Digital Signature|textcolor=#FF000000
CheckBox|chkpaper|panel2|198|5|90|45|text=Paper Signature|textcolor=#FF000000
Panel|pn1|px|0|295|300|60
Button|btnclear|pn1|5|5|100|50|text=Clear|textsize=16
Spinner|uts|pn1|109|5|100|50
Button|btnperform|pn1|440|5|120|50|text=Perform|textsize=16
Button|btncancel|pn1|564|5|120|50|text=Cancel|textsize=16
Panel|pnltext|px|5|360|290|113
Label|label2|pnltext|10|4|270|40|textsize=14|textcolor=#FF000000
Label|label3|pnltext|10|46|270|40|textsize=14|textcolor=#FF000000
