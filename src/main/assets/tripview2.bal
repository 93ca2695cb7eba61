# Layout "tripview2": tripdata2's details of one of tomorrow's trips, one label filling the screen.
# type|name|parent|left|top|width|height|extras
Label|lbldetails|activity|10|10|-1|-1|textsize=18|textcolor=#FF000000
