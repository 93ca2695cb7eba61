# Layout "2": main's trip screen. Designer script LS_2 places panel4 (top bar, 48 high), panel0
# (the trip list, between the bars), panel3 (bottom bar, 70 high), label1, buttonsrt and
# label2.
# type|name|parent|left|top|width|height|extras
Panel|panel4|activity|0|0|-1|48|color=#FFEBEBEB
# label1: current speed (main's ChangeLabel1)
Label|label1|panel4|4|0|69|48|text=0|textsize=22|textcolor=#FF000000|gravity=center
# The sort button raises SrtButton_Click, which flips the list between time and name order.
Button|buttonsrt|panel4|76|0|164|48|event=SrtButton|text=Sort by Time|textsize=14
# label2: count of records still to post (main's UpdateTrips1)
Label|label2|panel4|244|0|72|48|text=0|textsize=22|textcolor=#FF000000|gravity=center
Panel|panel0|activity|0|48|-1|-1
Panel|panel3|activity|0|0|-1|70
Button|btnmessages|panel3|5|3|100|60|text=Inbox|textsize=14
# btntrips shares btnmessages' place; main shows it only in place of btnmessages
Button|btntrips|panel3|5|3|100|60|text=Trips|textsize=14|visible=false
